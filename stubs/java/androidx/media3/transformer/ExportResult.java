// Stand-in for media3's ExportResult (androidx.media3, an AAR-only library): the size written.
package androidx.media3.transformer;

public final class ExportResult {
    public final long fileSizeBytes;

    ExportResult(long fileSizeBytes) {
        this.fileSizeBytes = fileSizeBytes;
    }
}

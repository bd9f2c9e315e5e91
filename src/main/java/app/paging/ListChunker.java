/*
 * Contract with one operation that takes a raw List and an int size and returns a List, for API 21
 * and up.
 */
package app.paging;

import androidx.annotation.RequiresApi;

import java.util.List;

@RequiresApi(21)
public interface ListChunker {
    List chunk(List list, int size);
}

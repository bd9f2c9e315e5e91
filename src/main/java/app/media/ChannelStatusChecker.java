/*
 * Answers yes/no questions about a group or channel by reading the locally cached channel and
 * member records from the WuKongIM SDK. Each check does one lookup and looks at one field. It
 * returns false whenever the record is missing, the field has an unexpected type, or the lookup
 * throws, so callers cannot tell "no" from "unknown".
 */
package app.media;

import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKChannel;
import com.xinbida.wukongim.entity.WKChannelMember;

public class ChannelStatusChecker {

    private static ChannelStatusChecker instance;
    /**
     * Lazily creates the single shared instance; synchronized so that two threads making the first
     * call at once cannot build two instances.
     */
    public synchronized static ChannelStatusChecker getInstance() {
        if (instance == null) {
            instance = new ChannelStatusChecker();
        }
        return instance;
    }
    /**
     * Looks up the channel with type byte 1 and returns true only when localExtra holds an Integer
     * "be_blacklist" equal to 1; a Long or String 1 yields false.
     */
    public boolean isBlacklisted(String groupId) {
        try {
            WKChannel wkChannel = WKIM.getInstance().getChannelManager().getChannel(groupId, (byte) 1);
            if (wkChannel != null && wkChannel.localExtra != null) {
                Object beBlacklistObj = wkChannel.localExtra.get("be_blacklist");
                if (beBlacklistObj instanceof Integer) {
                    return (int) beBlacklistObj == 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Same lookup and rule as isBlacklisted, applied to the "be_deleted" key.
     */
    public boolean isDeleted(String groupId) {
        try {
            WKChannel wkChannel = WKIM.getInstance().getChannelManager().getChannel(groupId, (byte) 1);
            if (wkChannel != null && wkChannel.localExtra != null) {
                Object beDeletedObj = wkChannel.localExtra.get("be_deleted");
                if (beDeletedObj instanceof Integer) {
                    return (int) beDeletedObj == 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Looks the member up under channel type byte 2 and counts only status 2 as membership.
     */
    public boolean isMember(String groupId, String uid) {
        try {
            WKChannelMember wkChannelMember = WKIM.getInstance().getChannelMembersManager().getMember(groupId, (byte) 2, uid);
            if (wkChannelMember != null) {
                return 2 == wkChannelMember.status;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * True when follow is 0; a channel that is not cached returns false.
     */
    public boolean isNotFollowed(String channelId) {
        try {
            WKChannel wkChannel = WKIM.getInstance().getChannelManager().getChannel(channelId, (byte) 1);
            if (wkChannel != null) {
                return wkChannel.follow == 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

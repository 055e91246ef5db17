/* Stand-in for the JMessage SDK: a group chat and its members. */
package cn.jpush.im.android.api.model;

import android.text.TextUtils;

import java.util.List;

public class GroupInfo {
    private final long groupId;
    private final String groupName;
    private final String groupDescription;
    private final List<UserInfo> members;

    GroupInfo(long groupId, String groupName, String groupDescription, List<UserInfo> members) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupDescription = groupDescription;
        this.members = members;
    }

    public long getGroupID() {
        return groupId;
    }

    public String getGroupName() {
        return groupName == null ? "" : groupName;
    }

    public String getGroupDescription() {
        return groupDescription == null ? "" : groupDescription;
    }

    /** The member with this user name (an empty app key matches this app), or null when the user is not in the group. */
    public UserInfo getGroupMemberInfo(String userName, String appKey) {
        for (UserInfo member : members) {
            if (member.getUserName().equals(userName)
                    && (TextUtils.isEmpty(appKey) || appKey.equals(member.getAppKey()))) {
                return member;
            }
        }
        return null;
    }

    public List<UserInfo> getGroupMembers() {
        return members;
    }
}

/* Stand-in for the Hyphenate chat SDK's EMGroupOptions: settings given to EMGroupManager.createGroup. */
package com.hyphenate.chat;

public class EMGroupOptions {
    public int maxUsers = 200;
    public EMGroupManager.EMGroupStyle style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
    /** When true, invited users join only after accepting; otherwise they join at once. */
    public boolean inviteNeedConfirm = false;
}

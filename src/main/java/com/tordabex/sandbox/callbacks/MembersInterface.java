package com.tordabex.sandbox.callbacks;

import com.caltevan.models.MemberModel;

/**
 * Adding and removing members in the member pickers and editable member grids.
 */
public interface MembersInterface {
    /**
     * The member overload is for a real member; the boolean overload is for the grid's
     * placeholder.
     */
    void onAddMember(MemberModel memberModel);

    /**
     * The grid's "add" placeholder was tapped.
     */
    void onAddMember(boolean isAddButton);

    void onDeleteMember(MemberModel memberModel);
}

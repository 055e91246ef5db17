package com.tordabex.sandbox.callbacks;

/**
 * Callback is called when user deletes a skill from the editable grid
 */

public interface DeleteSkillsInterface {
    /**
     * Skills are identified by title alone; equal titles cannot be told apart.
     */
    void onDelete(String title);
}

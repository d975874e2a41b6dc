/*
 * Declares a single callback that receives a list position, named for removing a file.
 */
package com.selvitix.ltw.learnteachworld.MyGroup;

public interface IRemoveFile {
    public void removeFile(int position);

}

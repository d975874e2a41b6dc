/*
 * Background task that uploads a list of media items to blob storage and reports through its
 * Boolean result whether all of them went up. The first item's type picks one container for the
 * whole list; for Videos and TutorVideos, a second pass uploads each item's thumbnail to a
 * thumbnails container. Containers are created when missing and made publicly readable. Items with
 * no file name, and blobs that already exist, are skipped and leave the result true. A failed
 * upload makes the result false while the loop carries on, and a failure in setup ends the task
 * with false.
 */
package com.selvitix.ltw.utility;

import android.os.AsyncTask;
import android.util.Log;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.BlobContainerPermissions;
import com.microsoft.azure.storage.blob.BlobContainerPublicAccessType;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;
import com.selvitix.ltw.retrofitService.modelClasses.Image_Video_Model;

import java.util.ArrayList;
import java.util.List;

public class BlobUploads extends AsyncTask<String, Void, Boolean> {
    private List<Image_Video_Model> Image_VideoList =  new ArrayList<Image_Video_Model>();
    /**
     * The list must hold at least one item, since item 0's type chooses the container; it is
     * copied, so later adds or removals by the caller do not change what is uploaded.
     */
    public BlobUploads(List<Image_Video_Model> Image_VideoList1) {
        Image_VideoList.addAll(Image_VideoList1);
    }
    /** Tells onPostExecute whether every file went up. */
    @Override
    protected Boolean doInBackground(String... strings) {
        boolean uploaded = true;
        CloudStorageAccount account = null;
        CloudBlobContainer container = null;
        // Set by the two video types to trigger the thumbnail pass.
        Boolean thumb = false;
        //Define the connection-string with your values.
        // Setting: -Dltw.blob.connection points the uploads at another blob store (e.g. a local emulator)
        String storageConnectionString1 = System.getProperty("ltw.blob.connection", "DefaultEndpointsProtocol=https;AccountName=YOUR_ACCOUNT_NAME;AccountKey=YOUR_ACCOUNT_KEY;");

        try {
            // Retrieve storage account from connection-string.
            account = CloudStorageAccount.parse(storageConnectionString1);

            // Create the blob client.
            CloudBlobClient blobClient = account.createCloudBlobClient();

            String videoUrlName ;
            //Get a reference to a container.
            //The container name must be lower case
            switch (Image_VideoList.get(0).getType()){
                case "Images":
                    container = blobClient.getContainerReference("actualimages");
                    break;
                case "Videos":
                    container = blobClient.getContainerReference("videos");
                    thumb = true;
                    break;
                case "Documents":
                    container = blobClient.getContainerReference("documents");
                    break;
                case "TutorVideos":
                    container = blobClient.getContainerReference("tutorvideos");
                    thumb = true;
                    break;
                case "Resume":
                    container = blobClient.getContainerReference("tutorresume");
                    break;
            }

            //Create the container if it does not exist.
            container.createIfNotExists();

            //the BLOB permissions to public access
            BlobContainerPermissions containerPermissions = new BlobContainerPermissions();
            // BLOB access lets anyone read a blob by its URL without listing the container; the
            // thumbnails container below uses CONTAINER access, which also allows listing.
            containerPermissions.setPublicAccess(BlobContainerPublicAccessType.BLOB);
            container.uploadPermissions(containerPermissions);

            for (int i=0; i<Image_VideoList.size(); i++) {

                videoUrlName = Image_VideoList.get(i).getFilename();
                if (videoUrlName != null) {

                    CloudBlockBlob videoBlob = container.getBlockBlobReference(videoUrlName);
                    videoBlob.setStreamWriteSizeInBytes(2000000);

                    // An existing blob of the same name is left in place and counts as success;
                    // the check is itself a request to the store.
                    if (videoBlob.exists()) {
                        System.out.println("imgBlob Uri Exits " + videoBlob.getUri());
                    } else {

                        try {

                            videoBlob.uploadFromFile(Image_VideoList.get(i).getFilepath());

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i("uploaded exception", String.valueOf(e));
                            uploaded = false;
                        }
                    }
                }
            }

            // Thumbnail names and paths come from separate fields, so an item may have a main file
            // without a thumbnail, or the reverse.
            if(thumb){
                //Upload Thumbnails
                container = blobClient.getContainerReference("thumbnails");

                //Create the container if it does not exist.
                container.createIfNotExists();

                //Create a permissions object.
                containerPermissions = new BlobContainerPermissions();

                //Include public access in the permissions object.
                containerPermissions.setPublicAccess(BlobContainerPublicAccessType.CONTAINER);

                //Set the permissions on the container.
                container.uploadPermissions(containerPermissions);

                for (int i=0; i<Image_VideoList.size(); i++) {

                    videoUrlName = Image_VideoList.get(i).getThumbnail_filename();

                    if (videoUrlName != null) {

                        CloudBlockBlob imgBlob1 = container.getBlockBlobReference(videoUrlName);

                        //Option for Stream Write Size
                        imgBlob1.setStreamWriteSizeInBytes(2000000);

                        if (imgBlob1.exists()) {
                            System.out.println("imgBlob Uri Exits " + imgBlob1.getUri());
                        } else {
                            try {
                                imgBlob1.uploadFromFile(Image_VideoList.get(i).getThumbnail_path());


                            } catch (Exception e) {
                                e.printStackTrace();
                                uploaded = false;
                            }
                        }
                    }
                }
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            // Any throw outside the per-file tries gives false, even if some files were already
            // uploaded.
            return false;
        }
        return uploaded;
    }


}

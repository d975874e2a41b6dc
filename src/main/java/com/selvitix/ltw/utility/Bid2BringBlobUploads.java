/*
 * Background task that uploads local files to the actualimages blob container. It pairs each local
 * path with the URL at the same index and names the blob after that URL's last path segment. It
 * creates the container if absent and grants anonymous read access to its blobs before uploading.
 * A missing file or a failed upload is logged and the loop moves on. A failure while connecting or
 * preparing the container stops the task, which returns nothing to report either case.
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

import java.io.File;
import java.util.ArrayList;

public class Bid2BringBlobUploads  extends AsyncTask<String, Void, Void> {
    private ArrayList<String> filePaths  = new ArrayList<String>();
    private ArrayList<String> fileUrl = new ArrayList<String>();

    /**
     * Copies both lists; fileUrl needs at least as many entries as filePaths, since each index i
     * reads both.
     */
    public Bid2BringBlobUploads(ArrayList<String> filePathsLst, ArrayList<String> fileUrlLst) {
        filePaths.addAll(filePathsLst);
        fileUrl.addAll(fileUrlLst);
    }


    @Override
    protected Void doInBackground(String... strings) {
        CloudStorageAccount account = null;
        CloudBlobContainer container = null;
        //Define the connection-string with your values.
        // Setting: -Dltw.blob.connection points the uploads at another blob store (e.g. a local emulator)
        String storageConnectionString = System.getProperty("ltw.blob.connection", "DefaultEndpointsProtocol=https;AccountName=YOUR_ACCOUNT_NAME;AccountKey=YOUR_ACCOUNT_KEY;");
        try
        {
            // Retrieve storage account from connection-string.
            account = CloudStorageAccount.parse(storageConnectionString);

            // Create the blob client.
            CloudBlobClient blobClient = account.createCloudBlobClient();

            container = blobClient.getContainerReference("actualimages");

            container.createIfNotExists();

            BlobContainerPermissions containerPermissions = new BlobContainerPermissions();
            containerPermissions.setPublicAccess(BlobContainerPublicAccessType.BLOB);
            container.uploadPermissions(containerPermissions);

            for (int i=0; i<filePaths.size(); i++) {

                // blob name is the last segment of the file url
                String[] imgName = fileUrl.get(i).split("/");
                CloudBlockBlob imgBlob = container.getBlockBlobReference(imgName[imgName.length - 1]);
                // Files are written in blocks of up to 2,000,000 bytes.
                imgBlob.setStreamWriteSizeInBytes(2000000);
                try {

                    Log.d("IMAGE_BLOB","image does not exist: " + fileUrl.get(i));
                    File file = new File(filePaths.get(i));
                    if(file.exists()){
                        imgBlob.uploadFromFile(filePaths.get(i));
                    }else{
                        Log.i("NO_FILE", "File not found");
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }


        catch (Throwable t)
        {
        // Reached when anything outside the per-file try throws, such as parsing the connection
        // string, reaching the container or setting its permissions; the remaining files are then
        // not attempted.
        t.printStackTrace();
        }
        return null;
    }



}

// The backend's thumbnail maker, part of the API stand-in: while the stand-in runs, each picture that
// lands in the blob store's "actualimages" container gets a small ("sm-NAME") and a medium ("md-NAME")
// copy in "thumbnails", scaled down from the picture itself, which the app's lists, profile pages and
// image viewer load. It looks for new pictures twice a second; a chat message's pictures get theirs
// before the message's post is answered (make). The store is the setting -Dltw.blob.connection (the one
// the app's uploads use); without it nothing is made. It uses Azure's Java storage library: the app's
// azure-storage-android needs Android, which the README's command has not.
package com.selvitix.ltw.apistub;

import com.azure.core.util.BinaryData;
import com.azure.storage.blob.BlobClient;
import com.azure.storage.blob.BlobContainerClient;
import com.azure.storage.blob.BlobServiceClient;
import com.azure.storage.blob.BlobServiceClientBuilder;
import com.azure.storage.blob.models.BlobItem;
import com.azure.storage.blob.models.PublicAccessType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

final class Thumbnails implements Runnable {

    /** Longest side of each copy, in pixels; a smaller picture is copied at its own size. */
    static final int SMALL = 100;
    static final int MEDIUM = 400;

    /** The maker this stand-in started, if any. */
    private static Thumbnails running;

    private final BlobServiceClient client;
    /** Pictures already handled, and uploads that are no picture. */
    private final Set<String> done = new HashSet<>();

    private Thumbnails(BlobServiceClient client) {
        this.client = client;
    }

    static void start() {
        String connection = System.getProperty("ltw.blob.connection");
        if (connection == null) {
            return;
        }
        try {
            running = new Thumbnails(new BlobServiceClientBuilder().connectionString(connection).buildClient());
            Thread maker = new Thread(running, "thumbnails");
            maker.setDaemon(true);
            maker.start();
        } catch (Exception e) {
            System.err.println("No thumbnails: " + e);
        }
    }

    /**
     * Makes the copies of the pictures these links name (".../actualimages/NAME") before the caller
     * answers: the app loads a sent message's previews as soon as its post is answered. A picture not
     * in the store yet is left to the half-second round.
     */
    static void make(JsonArray links) {
        Thumbnails maker = running;
        if (maker == null) {
            return;
        }
        for (JsonElement link : links) {
            String url = link.getAsString();
            int at = url.lastIndexOf("/actualimages/");
            if (at >= 0) {
                try {
                    maker.make(url.substring(at + "/actualimages/".length()));
                } catch (Exception e) {
                    // not uploaded (yet): the round makes it
                }
            }
        }
    }

    @Override
    public void run() {
        while (true) {
            try {
                makeMissing();
            } catch (Exception e) {
                // the store is not up (yet): look again on the next round
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void makeMissing() throws Exception {
        BlobContainerClient pictures = client.getBlobContainerClient("actualimages");
        if (!pictures.exists()) {
            return;
        }
        for (BlobItem item : pictures.listBlobs()) {
            make(item.getName());
        }
    }

    /** Writes the picture's two copies, unless it is handled already or its copies are there. */
    private synchronized void make(String name) throws Exception {
        if (done.contains(name)) {
            return;
        }
        BlobContainerClient pictures = client.getBlobContainerClient("actualimages");
        BlobContainerClient thumbnails = client.getBlobContainerClient("thumbnails");
        if (!thumbnails.getBlobClient("md-" + name).exists()) {
            BufferedImage image = ImageIO.read(pictures.getBlobClient(name).downloadContent().toStream());
            if (image != null) {
                // made with the first copies, not looked for on every round
                if (!thumbnails.exists()) {
                    thumbnails.createWithResponse(null, PublicAccessType.CONTAINER, null, null);
                }
                upload(thumbnails.getBlobClient("sm-" + name), scaled(image, SMALL), name);
                upload(thumbnails.getBlobClient("md-" + name), scaled(image, MEDIUM), name);
            }
        }
        done.add(name);
    }

    private static BufferedImage scaled(BufferedImage image, int longest) {
        double scale = Math.min(1, (double) longest / Math.max(image.getWidth(), image.getHeight()));
        int width = Math.max(1, (int) Math.round(image.getWidth() * scale));
        int height = Math.max(1, (int) Math.round(image.getHeight() * scale));
        BufferedImage copy = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = copy.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, width, height, Color.WHITE, null);
        g.dispose();
        return copy;
    }

    /** Written as a PNG, or as a JPEG where the picture's name says so. */
    private static void upload(BlobClient blob, BufferedImage image, String name) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String lower = name.toLowerCase();
        ImageIO.write(image, lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "jpg" : "png", out);
        blob.upload(BinaryData.fromBytes(out.toByteArray()), true);
    }
}

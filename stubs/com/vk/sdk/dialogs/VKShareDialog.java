// Stand-in for the VK SDK 1.x sign-in/share service used by this project (the real SDK is not available at that API).
// "Post" adds the post to the in-memory VKShareDialog.wall (tests read and clear it).
package com.vk.sdk.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.vk.sdk.VKSdk;
import com.vk.sdk.api.model.VKPhotoArray;
import com.vk.sdk.api.photo.VKUploadImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects text, photos and a link through the chained setters; Post then stores a WallPost, with
 * an id from a static counter, in the shared in-memory wall list and passes that id to the
 * listener, where the SDK's dialog posts to VK over the network. Cancel, or Post while logged out,
 * reports cancellation instead.
 */
public class VKShareDialog extends DialogFragment {
    public static final List<WallPost> wall = Collections.synchronizedList(new ArrayList<WallPost>());
    private static int lastPostId;

    private CharSequence text;
    private VKPhotoArray uploadedPhotos;
    private VKUploadImage[] attachmentImages;
    private String linkTitle;
    private String linkUrl;
    private VKShareDialogListener listener;

    public interface VKShareDialogListener {
        void onVkShareComplete(int postId);

        void onVkShareCancel();
    }

    public static final class WallPost {
        public final int postId;
        public final String text;
        public final String linkTitle;
        public final String linkUrl;
        public final int attachmentCount;

        WallPost(int postId, String text, String linkTitle, String linkUrl, int attachmentCount) {
            this.postId = postId;
            this.text = text;
            this.linkTitle = linkTitle;
            this.linkUrl = linkUrl;
            this.attachmentCount = attachmentCount;
        }
    }

    public VKShareDialog setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public VKShareDialog setUploadedPhotos(VKPhotoArray photos) {
        this.uploadedPhotos = photos;
        return this;
    }

    public VKShareDialog setAttachmentImages(VKUploadImage[] images) {
        this.attachmentImages = images;
        return this;
    }

    public VKShareDialog setAttachmentLink(String title, String url) {
        this.linkTitle = title;
        this.linkUrl = url;
        return this;
    }

    public VKShareDialog setShareDialogListener(VKShareDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(text)
                .setPositiveButton("Post", (d, which) -> post())
                .setNegativeButton("Cancel", (d, which) -> cancelShare())
                .create();
    }

    private void post() {
        if (!VKSdk.isLoggedIn()) {
            cancelShare();
            return;
        }
        int count = (uploadedPhotos == null ? 0 : uploadedPhotos.size())
                + (attachmentImages == null ? 0 : attachmentImages.length);
        int postId;
        synchronized (wall) {
            postId = ++lastPostId;
            wall.add(new WallPost(postId, text == null ? null : text.toString(), linkTitle, linkUrl, count));
        }
        if (listener != null) {
            listener.onVkShareComplete(postId);
        }
    }

    private void cancelShare() {
        if (listener != null) {
            listener.onVkShareCancel();
        }
    }
}

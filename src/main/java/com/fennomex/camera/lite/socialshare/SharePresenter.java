/*
 * Presenter behind a share screen. The view registers this object as its listener. onShareReady
 * stores the uri and shows single- or multi-image targets from SocialShareTargets, and shareTo or
 * shareGeneric build and launch an Android share intent. The intent's shape depends on textMode,
 * shareUri and how many image paths were set: text only, text with the uri appended, one image
 * stream, or several streams. A named target is started directly, while a null target opens a
 * chooser. After launching, the images may be queued as moments once per presenter, and the
 * activity can finish with a result naming the destination.
 */
package com.fennomex.camera.lite.socialshare;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.moment.callback.MomentCallback;
import com.fennomex.camera.lite.moment.data.MomentStatus;
import com.fennomex.camera.lite.moment.data.db.MomentDao;
import com.fennomex.camera.lite.moment.data.db.MomentStore;
import com.fennomex.camera.lite.moment.data.entity.MomentGroup;
import com.fennomex.camera.lite.moment.data.entity.MomentItem;
import com.fennomex.camera.lite.moment.manager.MomentManager;
import com.fennomex.camera.lite.moment.util.IdGenerator;
import com.fennomex.camera.lite.moment.util.MomentBuilder;
import com.fennomex.camera.lite.socialshare.model.ShareTarget;
import com.fennomex.camera.lite.util.AppPreferences;
import com.fennomex.camera.lite.util.SocialShareTargets;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class SharePresenter implements ShareContract.ShareListener {
    /**
     * Must be an Activity, since launchIntent casts it to read resources, start intents and set
     * results.
     */
    public ShareContract.ShareView view;
    private Uri shareUri;
    ArrayList<String> imagePaths;

    /**
     * Reset to false by onShareReady; while true, launchIntent sends only the content text.
     */
    public boolean textMode = false;
    /**
     * Set before enqueueing, so repeated shares from the same presenter queue moments only once.
     */
    public boolean momentSaved = false;

    public SharePresenter(ShareContract.ShareView view) {
        this.view = view;

        this.view.setShareListener(this);
    }

    @Override
    public final void onShareReady(boolean isSingleImage, Uri target) {
        textMode = false;
        shareUri = target;
        if (isSingleImage) {
            // share target list
            ArrayList<ShareTarget> targets = SocialShareTargets.getInstance().getImageTargets();
            // A null or empty list leaves the view as it is.
            if (targets != null && !targets.isEmpty()) {
                view.showTargets(targets);
            }
        } else {

            ArrayList<ShareTarget> targets = SocialShareTargets.getInstance().getMultipleImageTargets();
            if (targets != null && !targets.isEmpty()) {
                view.showTargets(targets);
            }
        }
    }

    @Override
    public final void setImagePaths(ArrayList<String> imagePaths) {
        // Null is ignored, so paths set earlier are kept.
        if (imagePaths != null) {
            this.imagePaths = imagePaths;
        }
    }

    @Override
    public final void shareTo(ShareTarget target, String content, boolean setResult) {
        launchIntent(target, content, setResult);
    }

    @Override
    public final void shareGeneric(boolean setResult) {
        launchIntent(null, null, setResult);
    }

    private void launchIntent(ShareTarget target, String mailContent, boolean setResult) {
        try {
            Intent shareIntent = new Intent();
            if (null != target) {
                // An explicit component sends straight to that activity, and the chooser is
                // skipped below.
                shareIntent.setComponent(new ComponentName(target.packageName, target.activityName));
            }

            String shareSubject = ((Activity) view).getResources().getString(R.string.app_name);

            if (textMode) {
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, mailContent);

                shareIntent.putExtra("sms_body", mailContent);
                shareIntent.putExtra("content",  mailContent);
            } else {
                if (null != shareUri) {
                    shareIntent.setAction(Intent.ACTION_SEND);

                    // Null becomes empty, so concatenation does not produce the text "null";
                    // content "Look " then yields "Look " followed by the uri.
                    if(mailContent == null){
                        mailContent = "";
                    }

                    // For a target whose package name contains the joined string, it gets an image
                    // type, a subject and the text. When exactly one path is set and that file
                    // exists, the image is also attached as a stream. Other targets get plain text
                    // only.
                    if (target != null && target.packageName.contains("com" + "." + "what" + "sapp")) {
                        if (null != imagePaths && 1 == imagePaths.size()) {
                            shareIntent.setAction(Intent.ACTION_SEND);
                            File file = new File(imagePaths.get(0));
                            if (file.exists()) {
                                shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                            }
                        }
                        shareIntent.setType("image/*");

                        shareIntent.putExtra("android.intent.extra.SUBJECT", shareSubject);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, mailContent + shareUri);
                    } else {
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, mailContent + shareUri);
                    }
                    // sms_body and content repeat the same text for receivers that read those
                    // extras instead of EXTRA_TEXT.
                    shareIntent.putExtra("sms_body", mailContent + shareUri);
                    shareIntent.putExtra("content", mailContent + shareUri);
                } else {
                    // Without a uri the images themselves are shared. One path uses ACTION_SEND
                    // with one stream, and more than one uses ACTION_SEND_MULTIPLE. With no paths,
                    // the content text is sent if it is not null.
                    if (null != imagePaths && 1 == imagePaths.size()) {
                        shareIntent.setAction(Intent.ACTION_SEND);
                        File file = new File(imagePaths.get(0));

                        if (file.exists()) {
                            shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                        }
                        shareIntent.setType("image/*");

                    } else if (null != imagePaths && 1 < imagePaths.size()) {
                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        // Only files that exist are added, so the list can be shorter than
                        // imagePaths, or even empty.
                        ArrayList<Uri> uris = new ArrayList<Uri>();
                        for (String path : imagePaths) {
                            File file = new File(path);
                            if (file.exists()) {
                                uris.add(Uri.fromFile(file));
                            }
                        }
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                        shareIntent.setType("image/*");
                    } else {
                        if (null != mailContent) {
                            shareIntent.setAction(Intent.ACTION_SEND);

                            shareIntent.putExtra(Intent.EXTRA_TEXT, mailContent);
                            shareIntent.putExtra("content", mailContent);
                            shareIntent.setType("text/plain");
                        }
                    }

                    // Runs after the branches above, so this target also gets a subject and the
                    // text beside any stream.
                    if (target != null && target.packageName.contains("com" + "." + "what" + "sapp") && mailContent != null) {
                        shareIntent.putExtra("android.intent.extra.SUBJECT", shareSubject);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, mailContent);
                    }
                }
            }
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (target != null) {
                ((Activity) view).startActivity(shareIntent);
            } else {
                ((Activity) view).startActivity(Intent.createChooser(shareIntent, shareSubject));
            }
            // Runs only after a successful launch; if startActivity throws, the catch skips it.
            saveMoments();
            if (setResult) {
                Intent data = new Intent();
                // Holds the target's package name, or "more" when the chooser was used.
                data.putExtra("to_destination", target != null ? target.packageName : "more");
                ((Activity) view).setResult(Activity.RESULT_OK, data);
                ((Activity) view).finish();
            }

        } catch (Exception e) {
            android.util.Log.e("SharePresenter", "share failed", e);
            // Finishes with RESULT_CANCELED only when the caller asked for a result; the
            // instanceof test guards the cast.
            if (setResult && view instanceof Activity) {
                ((Activity) view).setResult(Activity.RESULT_CANCELED);
                ((Activity) view).finish();
            }
        }
    }

    private void saveMoments() {
        // Needs at least one path, moments enabled in preferences, no earlier save by this
        // presenter and a logged-in account.
        if (null != imagePaths && imagePaths.size() > 0 && AppPreferences.getInstance().isMomentEnabled() && !momentSaved && org.njord.account.core.helper.AccountHelper.isLoggedIn(CameraApp.getContext())) {
            final List<MomentItem> items = new ArrayList<>();
            for (String imagePath : imagePaths) {
                final MomentItem momentItem = new MomentItem();
                momentItem.path = imagePath;
                momentItem.status = MomentStatus.INIT;
                items.add(momentItem);
            }
            momentSaved = true;
            MomentManager.getInstance().enqueue(items, new MomentCallback() {
                @Override
                public void onComplete() {
                    // If any item ended with a compression error or over-size status, nothing is
                    // stored.
                    for (int i = 0; i < items.size(); i++) {
                        MomentItem item = items.get(i);
                        if (item.status == MomentStatus.COMP_ERROR
                                || item.status == MomentStatus.COMP_OVER_SIZE) {
                            return;
                        }
                    }

                    // Each item gets a fresh uid and an itemId made from the group id and its
                    // index, so group id g and index 2 give g_2. The group and items are then
                    // saved and the builder is cleared.
                    MomentGroup momentGroup = MomentBuilder.build("", imagePaths);
                    for (int i = 0; i < items.size(); i++) {
                        MomentItem momentItem = items.get(i);
                        momentItem.uid = IdGenerator.nextId();
                        momentItem.itemId = momentGroup.id + "_" + i;
                        momentItem.groupId = momentGroup.id;
                        momentItem.uploaded = false;
                    }
                    // store group
                    MomentStore.save(momentGroup);
                    // store items
                    MomentDao.getInstance().insertOrReplaceInTx(items);
                    MomentBuilder.clear();
                }
            });
        }
    }
}

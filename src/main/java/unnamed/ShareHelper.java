/*
 * Shares a file, text or both through Android's ACTION_SEND chooser. The nested Builder collects
 * settings, and build() passes it to the constructor, which copies every field. share() then turns
 * the file path into a URI, picks a MIME type, builds one send intent or one per target component,
 * and starts the chooser, for a result when a request code was set.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 分享功能，分享文件，分享文本
 */
public class ShareHelper {

    private FragmentActivity activity;
    private Builder builder;
    private String[] types;
    private String filePath = "";
    private String chooserTitle = "";
    private String text = "";
    private String subject = "";
    private String authority = "";
    /**
     * -1 means a plain startActivity; any other value starts the chooser for a result under that
     * code.
     */
    private int requestCode = -1;
    /**
     * When non-empty, share() offers only these components instead of every app that accepts the
     * intent.
     */
    private List<ComponentName> targetComponents = new ArrayList<>();

    public ShareHelper(Builder builder) {
        this.builder = builder;
        activity = builder.activity;
        types = builder.types;
        filePath = builder.filePath;
        chooserTitle = builder.chooserTitle;
        text = builder.text;
        subject = builder.subject;
        authority = builder.authority;
        requestCode = builder.requestCode;
        targetComponents = builder.targetComponents;
    }

    /**
     * A null componentName leaves the intent open to any matching app; a null uri sends no stream,
     * only text and subject.
     */
    private Intent createIntent(ComponentName componentName, String type, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (componentName != null) {
            intent.setComponent(componentName);
        }
        // Lets the receiving app open the shared URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setType(type);
        if (uri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, uri);// 添加文件
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);// 添加文本
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);// 邮件标题
        return intent;
    }

    public void share() {

        Uri uri = null;
        String MIMEType = "text/plain";// 默认纯文本
        if (!TextUtils.isEmpty(filePath)) {
            // From Android N on, the file goes through the FileProvider registered under
            // authority, and getUriForFile throws if the file lies outside that provider's paths.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, authority, new File(filePath));
            } else {
                uri = Uri.fromFile(new File(filePath));
            }
            // The MIME type is taken from the file extension, so a file without a known extension
            // gets no type from the map and falls back to a generic type.
            String fileName = new File(filePath).getName();
            int dot = fileName.lastIndexOf('.');
            // The extension is taken after the last dot and lowercased; e.g. "Report.PDF" gives
            // "pdf" and so "application/pdf", while "notes" has no dot and gives "".
            String extension = dot >= 0 ? fileName.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
            MIMEType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (MIMEType == null) {
                MIMEType = "*/*";
            }
        }
        Intent chooserIntent;
        // With no targets, one open intent is used and the chooser lists every matching app, with
        // the default title when chooserTitle is empty.
        if (targetComponents.isEmpty()) {
            chooserIntent = Intent.createChooser(createIntent(null, MIMEType, uri),
                    TextUtils.isEmpty(chooserTitle) ? "分享到：" : chooserTitle);
        } else {
            //指定targetComponents组件分享
            List<Intent> targetIntents = new ArrayList<>();
            for (int i = 0; i < targetComponents.size(); i++) {
                targetIntents.add(createIntent(targetComponents.get(i), MIMEType, uri));
            }
            // The first target intent becomes the chooser's main intent and the rest go in
            // EXTRA_INITIAL_INTENTS; e.g. three components give one main and two extra intents.
            chooserIntent = Intent.createChooser(targetIntents.remove(0),
                    TextUtils.isEmpty(chooserTitle) ? "分享到：" : chooserTitle);
            if (chooserIntent == null) {
                return;
            }
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntents.toArray(new Parcelable[]{}));
        }

        // If no activity can handle the chooser, the error is caught and nothing is shown.
        try {
            if (requestCode == -1) {
                activity.startActivity(chooserIntent);
            } else {
                activity.startActivityForResult(chooserIntent, requestCode);
            }
        } catch (ActivityNotFoundException ex) {

        }

    }

    /**
     * Builder with fluent setters; filePath, text, subject and title default to "", requestCode to
     * -1 and targetComponents to an empty list.
     */
    public static class Builder implements Serializable {

        private FragmentActivity activity;
        private String[] types;
        private String filePath = "";
        private String chooserTitle = "";
        private String text = "";
        private String subject = "";
        private String authority = "";
        private int requestCode = -1;
        private List<ComponentName> targetComponents = new ArrayList<>();

        /**
         * authority is only used for files shared on Android N and later.
         */
        public Builder(FragmentActivity activity, String authority) {
            this.activity = activity;
            this.authority = authority;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setChooserTitle(String chooserTitle) {
            this.chooserTitle = chooserTitle;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setSubject(String subject) {
            this.subject = subject;
            return this;
        }

        public String[] getTypes() {
            return types;
        }

        public Builder setTypes(String[] types) {
            this.types = types;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * Stores the given list itself, so the helper later holds that same list.
         */
        public Builder setTargetComponents(List<ComponentName> targetComponents) {
            this.targetComponents = targetComponents;
            return this;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getChooserTitle() {
            return chooserTitle;
        }

        public String getText() {
            return text;
        }

        public String getSubject() {
            return subject;
        }

        public String getAuthority() {
            return authority;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public List<ComponentName> getTargetComponents() {
            return targetComponents;
        }

        public ShareHelper build() {
            return new ShareHelper(this);
        }
    }
}

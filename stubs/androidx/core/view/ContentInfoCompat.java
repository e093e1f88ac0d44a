// Stand-in for AndroidX core's androidx.core.view.ContentInfoCompat: wraps the platform ContentInfo.
package androidx.core.view;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public final class ContentInfoCompat {
    public static final int SOURCE_INPUT_METHOD = ContentInfo.SOURCE_INPUT_METHOD;

    final ContentInfo info;

    ContentInfoCompat(ContentInfo info) {
        this.info = info;
    }

    public static final class Builder {
        private final ContentInfo.Builder builder;

        public Builder(ClipData clip, int source) {
            // Needs the API 31 platform builder; AndroidX keeps its own fields below 31.
            builder = new ContentInfo.Builder(clip, source);
        }

        public Builder setLinkUri(Uri linkUri) {
            builder.setLinkUri(linkUri);
            return this;
        }

        public Builder setExtras(Bundle extras) {
            builder.setExtras(extras);
            return this;
        }

        public ContentInfoCompat build() {
            return new ContentInfoCompat(builder.build());
        }
    }
}

/* Stand-in for EasyHttp's FileContentResolver (not served): a file known by its content Uri. */
package com.hjq.http.model;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileContentResolver extends File {

    private final Uri mContentUri;

    public FileContentResolver(Context context, Uri uri, String fileName) {
        // The File holds only the bare name, so its length and existence are not those of the Uri.
        // The library reads them through the ContentResolver.
        super(fileName);
        mContentUri = uri;
    }

    public Uri getContentUri() {
        return mContentUri;
    }
}

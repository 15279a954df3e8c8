/*
 * Stand-in for EasyHttp's FileContentResolver (com.hjq.http, not served by a registry): a file known
 * by its name that also carries the content Uri it came from.
 */
package com.hjq.http.model;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileContentResolver extends File {

    private final Uri contentUri;

    public FileContentResolver(Context context, Uri uri, String fileName) {
        super(fileName);
        contentUri = uri;
    }

    public Uri getContentUri() {
        return contentUri;
    }
}

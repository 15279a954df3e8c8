/*
 * Forwards a photo selection to the wrapped callback unchanged and ignores cancellation, so the
 * wrapped callback's own onCancel is never reached through this wrapper.
 */
package app.mine.home;

import com.talretix.control.ui.mine.FcPersonalDataActivity;
import com.hjq.demo.ui.activity.ImageSelectActivity;

import java.util.List;

public final class ImagePickerListener implements ImageSelectActivity.OnPhotoSelectListener  {
    public final ImageSelectActivity.OnPhotoSelectListener callback;

    public ImagePickerListener(ImageSelectActivity.OnPhotoSelectListener callback){
        this.callback = callback;
    }
    @Override
    public final void onSelected(List list) {
        callback.onSelected(list);
    }

    @Override
    public void onCancel(){
    }

}

package app.mine.home;

import c.i.c.i.a.g1;

import com.talretix.control.ui.mine.FcPersonalDataActivity;
import com.hjq.demo.ui.activity.ImageSelectActivity;

import java.util.List;

/**
 * Passes the selected photo list straight to the chooser's handler without filtering it.
 */
public final class ImagePickerListener implements ImageSelectActivity.c_2  {
    public final FcPersonalDataActivity.PhotoChooser.ResultHandler callback;

    public ImagePickerListener(FcPersonalDataActivity.PhotoChooser.ResultHandler callback){
        this.callback = callback;
    }
    @Override
    public final void a(List list) {
        callback.onPhotosSelected(list);
    }

    @Override
    public void onCancel(){
        g1.a(this);
    }

}

package app.config;

public interface Callback {

    void onConfirm();
    void onCancel();
}

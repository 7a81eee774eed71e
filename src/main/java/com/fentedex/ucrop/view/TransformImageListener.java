package com.fentedex.ucrop.view;

/**
 * Told when GestureCropImageView has loaded its picture and when the picture is turned or scaled.
 */
public interface TransformImageListener {

    void onLoadComplete();

    void onLoadFailure(Exception e);

    void onRotate(float currentAngle);

    void onScale(float currentScale);
}

package com.fentedex.photoedit.magic.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import okhttp3.ResponseBody;

import com.fentedex.photoedit.common.utils.http.ApiResult;
import com.fentedex.photoedit.common.utils.http.HttpUtils;
import com.fentedex.photoedit.main.media.MediaStoreHelper;
import com.fentedex.ucrop.util.BitmapSampler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Helpers for the magic upload: compressing the source photo, keeping the app's private temp
 * folders and decoding the server reply.
 */
public class MagicImageUtils {


    /**
     * Writes a JPEG of the source to outFile, downsampled toward 1024x1024, rotated by its stored
     * degree, at the given quality (0-100). Returns the path, or null if decoding, writing or
     * compressing fails, and then leaves no outFile behind. If outFile already exists it is
     * returned as is and never rebuilt.
     */
    public static String compressImage(String srcImgPath, String outFile, int quality) {
        String returnPath = null;

        File compressedFile = new File(outFile);

        try {
            if (!compressedFile.exists()) {
                Bitmap bitmap = getSmallBitmap(srcImgPath);
                //读取图片属性：旋转的角度
                int degree = MediaStoreHelper.readPictureDegree(srcImgPath);
                //旋转图片
                if (degree != 0) {
                    bitmap = MediaStoreHelper.rotateBitmap(bitmap, degree);
                }
                try (FileOutputStream out = new FileOutputStream(compressedFile)) {
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                        returnPath = compressedFile.getPath();
                    }
                }
            } else {
                returnPath = compressedFile.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty or partial file would pass the exists check above on the next call.
        if (returnPath == null) {
            compressedFile.delete();
        }

        return returnPath;
    }

    /**
     * Creates the folder under the app's private files directory on demand. mkdir only makes the
     * last segment, which is enough because getFilesDir already exists.
     */
    public static String getCompressionPhotoFolderPath(Context context) {
        String path = context.getFilesDir().getAbsolutePath() + "/magic_compression_photo_temp_folder";

        File f = new File(path);
        if (!f.exists()) {
            f.mkdir();
        }
        return path;
    }

    /**
     * Reads the whole reply into memory. A body exactly equal to one of the codes below sets
     * result.code. Any other body is decoded into result.data, which stays null if the bytes are
     * not an image. A read error leaves result untouched.
     */
    public static void getReturnPic(ResponseBody body, ApiResult<Bitmap> result) {
        try {
            InputStream in = body.byteStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            in.close();
            byte[] bytes = baos.toByteArray();
            String resultStr = new String(bytes);
            // the server answers with a numeric code instead of an image on error
            if ("10".equals(resultStr)) {
                result.code = 10;
            } else if ("11".equals(resultStr)) {
                result.code = 11;
            } else if ("12".equals(resultStr)) {
                result.code = 12;
            } else {
                result.data = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes in two passes. The first reads only the size, the second decodes with a sample size
     * chosen for a 1024x1024 target, keeping large photos from filling memory. Returns null for an
     * undecodable file.
     */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // While inJustDecodeBounds is set this returns null and only fills in the dimensions.
        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        options.inSampleSize = BitmapSampler.calculateInSampleSize(options, 1024, 1024);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }


    public static String getTempFolderPath(Context context) {
        String path = context.getFilesDir().getAbsolutePath() + "/magic_temp_folder";

        File f = new File(path);
        if (!f.exists()) {
            f.mkdir();
        }
        return path;
    }

    /**
     * True when fileName is already cached in the temp folder where UploadImageTask saves results.
     */
    public static boolean isFileExit(Context context, String fileName) {
        boolean isExit = false;
        String path = MagicImageUtils.getTempFolderPath(context) + File.separator + fileName;
        File file = new File(path);
        isExit = file.exists();
        return isExit;
    }

    /**
     * Sets code 12 when compression fails, and 999 with a message when the upload returns no body.
     * Otherwise the result is whatever getReturnPic fills in.
     */
    public static ApiResult<Bitmap> uploadImage(Context context, String fileName, String imagePath) {

        ApiResult<Bitmap> result = new ApiResult<>();

        //压缩图片
        // fileName is <style>_<md5>.jpg: the compressed copy is named <md5>.jpg, so it is reused
        // for every style of this photo and never for another photo.
        String compressionFileName = fileName.substring(fileName.lastIndexOf("_") + 1);
        String compressionPath = MagicImageUtils.compressImage(imagePath, MagicImageUtils.getCompressionPhotoFolderPath(context) + File.separator + compressionFileName, 90);

        if (TextUtils.isEmpty(compressionPath)) {
            result.code = 12;
        } else {

            // A system property named after the host points it at another server.
            ResponseBody body = HttpUtils.uploadImg(System.getProperty("magicfilter.example", "https://magicfilter.example") + "/do_artist", fileName, new File(compressionPath));
            if (body != null) {
                MagicImageUtils.getReturnPic(body, result);
            } else {
                result.code = 999;
                result.message = "net work error";
            }
        }

        return result;
    }


}

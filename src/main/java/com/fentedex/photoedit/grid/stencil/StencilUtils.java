/*
 * Loads grid stencils from SVG assets, fits them to a target size, and saves bitmaps as JPEG
 * files. analysisStencilList parses every asset in a grid_<n>/<ratio> folder into a PathInfo.
 * calculationPathInfo scales a PathInfo uniformly and rebuilds each shape's Path from its parts
 * through transformPathAndSVGParts. It then copies that path to originalPath and refreshes the
 * shape's bounds with transformRectF. On the first fit it also runs findSamePointAndCalculate,
 * which records whether a point of one shape lies inside a later shape; samePointChecked keeps
 * that search from running again.
 */
package com.fentedex.photoedit.grid.stencil;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;
import android.os.Environment;

import com.fentedex.liongrids.shape.SVGPart;
import com.fentedex.liongrids.shape.ShapeInfo;
import com.fentedex.liongrids.svg.model.PathInfo;
import com.fentedex.liongrids.svg.parser.SVGParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class StencilUtils
{
    /**
     * Returns one PathInfo per file in the assets folder, in the order AssetManager.list gives
     * them, each tagged with its asset path. An exception on any file is printed and ends the
     * loop, so the list keeps only the files parsed before it. A missing or empty folder gives an
     * empty list.
     */
    public static ArrayList<PathInfo> analysisStencilList(int gridNumber, String ratio, Context context)
    {
        ArrayList<PathInfo> stencils = new ArrayList<PathInfo>();
        try
        {
            AssetManager assets = context.getAssets();
            // Example: gridNumber 4 and ratio "16_9" read the folder grid_4/16_9.
            String folder = "grid_" + gridNumber + "/" + ratio;
            String[] fileNames = assets.list(folder);
            if (fileNames != null)
            {
                for (int j = 0; j < fileNames.length; j++)
                {
                    PathInfo pathInfo = SVGParser.getSVGFromInputStream(assets.open(folder + "/" + fileNames[j]));
                    pathInfo.assetPath = (folder + "/" + fileNames[j]);
                    stencils.add(pathInfo);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return stencils;
    }

    /**
     * Scales the stencil uniformly so it fits inside width by height, keeping its aspect ratio,
     * and writes the scaled size back. Example: a 100x200 stencil fitted to 300x300 gives scaleX 3
     * and scaleY 1.5; both become 1.5, so the stencil becomes 150x300. Size, path and parts are
     * changed in place, so a second call starts from the already scaled values.
     */
    public static void calculationPathInfo(PathInfo pathInfo, int width, int height)
    {
        // This is float division, so a zero stencil width or height gives an infinite or NaN
        // factor rather than an exception.
        float scaleX = 1.0F * width / pathInfo.getWidth();
        float scaleY = 1.0F * height / pathInfo.getHeight();
        // Both axes use the smaller of the two scale factors
        if (scaleX < scaleY)
            scaleY = scaleX;
        else
            scaleX = scaleY;
        // scaleX and scaleY are equal here, so either one serves both sides.
        float scaledWidth = scaleY * pathInfo.getWidth();
        pathInfo.setHeight(pathInfo.getHeight() * scaleX);
        pathInfo.setWidth(scaledWidth);
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);
        // Path.transform with a single matrix argument changes this path in place.
        pathInfo.getPath().transform(matrix);
        // Each shape's path is rebuilt from its scaled parts. originalPath must be set before
        // transformRectF, which reads its bounds.
        for (int i = 0; i < pathInfo.getShapes().size(); i++)
        {
            ShapeInfo shape = pathInfo.getShapes().get(i);
            // Calls setScale on each part's points and replaces shape.path with a new Path built
            // from those parts.
            transformPathAndSVGParts(shape, scaleX, scaleY);
            shape.originalPath = new Path(shape.path);
            transformRectF(shape);
        }
        // Every exit of findSamePointAndCalculate sets samePointChecked, so the search runs once
        // per PathInfo and later fits skip it.
        if (!pathInfo.samePointChecked)
            findSamePointAndCalculate(pathInfo);
    }

    /**
     * Sets hasSamePoint when a point of some shape lies inside the region of a shape after it in
     * the list. Each part's point is tested against every later shape: the start point for 'm', or
     * the end point for other parts. The first hit returns at once. The last shape has no later
     * shape to test against, so a PathInfo with a single shape always ends with hasSamePoint
     * false.
     */
    public static void findSamePointAndCalculate(PathInfo pathInfo)
    {
        ArrayList<ShapeInfo> shapes = pathInfo.getShapes();
        RectF bounds = new RectF();
        for (int i = 0; i < shapes.size(); i++)
        {
            ArrayList<SVGPart> parts = shapes.get(i).parts;
            for (int j = 0; j < parts.size(); j++)
            {
                SVGPart part = parts.get(j);
                // Curved segments end the search through this shape's parts
                if ((part.type == 'c') || (part.type == 's') || (part.type == 't') || (part.type == 'q'))
                {
                    pathInfo.samePointChecked = true;
                    pathInfo.hasSamePoint = false;
                    // This leaves only this shape's parts. The outer loop goes on to the next
                    // shape, so a later hit can still set hasSamePoint true.
                    break;
                }
                for (int k = i + 1; k < shapes.size(); k++)
                {
                    ShapeInfo shape = shapes.get(k);
                    shape.path.computeBounds(bounds, true);
                    Region region = new Region();
                    // The clip rectangle uses the later shape's bounds truncated to int, and the
                    // tested points are truncated too, so (12.7, 3.2) is tested as (12, 3).
                    region.setPath(shape.path, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));
                    // A 'z' part has no point to test, so it adds no check.
                    if (part.type == 'm')
                    {
                        if (region.contains((int)part.startPoint.x, (int)part.startPoint.y))
                        {
                            pathInfo.samePointChecked = true;
                            pathInfo.hasSamePoint = true;
                            return;
                        }
                    }
                    else if (part.type != 'z')
                    {
                        if (region.contains((int)part.endPoint.x, (int)part.endPoint.y))
                        {
                            pathInfo.samePointChecked = true;
                            pathInfo.hasSamePoint = true;
                            return;
                        }
                    }
                }
            }
        }
        // No point is shared
        pathInfo.samePointChecked = true;
        pathInfo.hasSamePoint = false;
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to folder/<yyyyMMddHHmmss>, asks the media
     * scanner to index it, and returns the file Uri. Returns null only when Pictures/PhotoEdit
     * can't be made. A write failure is logged and the Uri is still returned.
     */
    public static Uri saveTemPicture(Context context, Bitmap bitmap, String folder)
    {
        Uri uri = null;
        // Only this directory's existence is checked; the file itself is written under the folder
        // argument.
        File photoEditDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoEdit");
        if ((photoEditDir.exists()) || (photoEditDir.mkdirs()))
        {
            // The file name is the time to the second with no extension. A second save to the same
            // folder within the same second opens the same file, and FileOutputStream replaces its
            // contents.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
            String time = dateFormat.format(new Date());
            StringBuilder pathBuilder = new StringBuilder().append(folder).append(File.separator);
            String filePath = pathBuilder.append(time).toString();
            File file = new File(filePath);
            try
            {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The whole JPEG is built in memory first and then written in one call.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                FileOutputStream out = new FileOutputStream(file);
                out.write(bytes.toByteArray());
                out.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // The scan broadcast is sent even when the write failed.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            uri = Uri.fromFile(file);
            scanIntent.setData(uri);
            context.sendBroadcast(scanIntent);
        }
        return uri;
    }

    /**
     * Rebuilds shape.path from shape.parts, calling setScale with the two factors on each part's
     * points. It refills transformedParts with one copy per part, taken after that call. Parts
     * 'h', 'l' and 'v' draw a line to the end point, and 'm' moves to the start point. Parts 'c',
     * 'q', 's' and 't' all become cubic curves through controlPoint1 and controlPoint2. Any other
     * type adds nothing to the path but is still copied.
     */
    public static void transformPathAndSVGParts(ShapeInfo shape, float scaleX, float scaleY)
    {
        // Cleared first, so a repeated call replaces the copies instead of appending to them.
        shape.transformedParts.clear();
        // If the first part isn't 'm', android.graphics.Path starts the contour at (0, 0).
        Path path = new Path();
        for (int i = 0; i < shape.parts.size(); i++)
        {
            SVGPart part = shape.parts.get(i);
            switch (part.type)
            {
            case 'c':
                part.startPoint.setScale(scaleX, scaleY);
                part.controlPoint1.setScale(scaleX, scaleY);
                part.controlPoint2.setScale(scaleX, scaleY);
                part.endPoint.setScale(scaleX, scaleY);
                path.cubicTo(part.controlPoint1.x, part.controlPoint1.y, part.controlPoint2.x, part.controlPoint2.y, part.endPoint.x, part.endPoint.y);
                break;
            case 'h':
                part.startPoint.setScale(scaleX, scaleY);
                part.endPoint.setScale(scaleX, scaleY);
                path.lineTo(part.endPoint.x, part.endPoint.y);
                break;
            case 'l':
                part.startPoint.setScale(scaleX, scaleY);
                part.endPoint.setScale(scaleX, scaleY);
                path.lineTo(part.endPoint.x, part.endPoint.y);
                break;
            case 'm':
                part.startPoint.setScale(scaleX, scaleY);
                path.moveTo(part.startPoint.x, part.startPoint.y);
                break;
            case 'q':
                part.startPoint.setScale(scaleX, scaleY);
                part.controlPoint1.setScale(scaleX, scaleY);
                part.controlPoint2.setScale(scaleX, scaleY);
                part.endPoint.setScale(scaleX, scaleY);
                path.cubicTo(part.controlPoint1.x, part.controlPoint1.y, part.controlPoint2.x, part.controlPoint2.y, part.endPoint.x, part.endPoint.y);
                break;
            case 's':
                part.startPoint.setScale(scaleX, scaleY);
                part.controlPoint1.setScale(scaleX, scaleY);
                part.controlPoint2.setScale(scaleX, scaleY);
                part.endPoint.setScale(scaleX, scaleY);
                path.cubicTo(part.controlPoint1.x, part.controlPoint1.y, part.controlPoint2.x, part.controlPoint2.y, part.endPoint.x, part.endPoint.y);
                break;
            case 't':
                part.startPoint.setScale(scaleX, scaleY);
                part.controlPoint1.setScale(scaleX, scaleY);
                part.controlPoint2.setScale(scaleX, scaleY);
                part.endPoint.setScale(scaleX, scaleY);
                path.cubicTo(part.controlPoint1.x, part.controlPoint1.y, part.controlPoint2.x, part.controlPoint2.y, part.endPoint.x, part.endPoint.y);
                break;
            case 'v':
                part.startPoint.setScale(scaleX, scaleY);
                part.endPoint.setScale(scaleX, scaleY);
                path.lineTo(part.endPoint.x, part.endPoint.y);
                break;
            // 'z' closes the current contour and calls setScale on no point.
            case 'z':
                path.close();
                break;
            default:
                break;
            }
            SVGPart partCopy = new SVGPart();
            part.copy(partCopy);
            shape.transformedParts.add(partCopy);
        }
        // A new Path object is assigned rather than the old one being edited, so any other
        // reference to the old Path keeps the unscaled outline.
        shape.path = path;
    }

    /**
     * Bounds come from originalPath, so it must already hold the scaled path. Example: left 10 and
     * right 50 give size.x 40 and center.x 30.
     */
    public static void transformRectF(ShapeInfo shape)
    {
        RectF bounds = new RectF();
        // An empty originalPath gives all-zero bounds, and so a zero size and a center at the
        // origin.
        shape.originalPath.computeBounds(bounds, true);
        shape.left = bounds.left;
        shape.right = bounds.right;
        shape.top = bounds.top;
        shape.bottom = bounds.bottom;
        shape.size.x = bounds.width();
        shape.size.y = bounds.height();
        shape.center.x = bounds.centerX();
        shape.center.y = bounds.centerY();
    }
}

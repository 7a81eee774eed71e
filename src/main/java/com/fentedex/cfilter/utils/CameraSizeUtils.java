package com.fentedex.cfilter.utils;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraSizeUtils {

	public static int maxWidth = 1920; //最大宽度
	public static int maxHeight = 1080; //最大高度

	public static Camera.Size getProperSize(List<Camera.Size> supportedSizes, int widthRatio, int heightRatio, String sizeType) {
		// Sorting puts the largest size first, so the first match below is the largest fitting
		// size.
		Collections.sort(supportedSizes, new SizeComparator());
		List<Camera.Size> suitableSizes = new ArrayList<>();
		float ratio = (float) widthRatio / heightRatio;
		for (Camera.Size supportedSize : supportedSizes) {
			// Only sizes whose float ratio exactly equals widthRatio/heightRatio are kept.
			if (((float) supportedSize.width / (float) supportedSize.height) - ratio == 0) {
				suitableSizes.add(supportedSize);
			}
		}

		Camera.Size size = null;

		for (Camera.Size size1 : suitableSizes) {

			if (size1.width == maxWidth && size1.height == maxHeight) {
				size = size1;
				break;
			} else if (size1.height <= maxHeight && size1.width <= maxWidth) {
				size = size1;
				break;
			}
		}
		// Walks from the smallest size upward and keeps the last hit, which is the largest size
		// with width at most 1920 and height at most 1080. An empty list throws here.
		if (size == null) {
			size = supportedSizes.get(supportedSizes.size() - 1);
			for (int index = supportedSizes.size() - 2; index >= 0; index--) {
				Camera.Size size1 = supportedSizes.get(index);
				if (size1.width <= maxWidth) {
					if (size1.height <= maxHeight) {
						size = size1;
					}
				}
			}
		}
		if (size == null) {
			for (Camera.Size size1 : supportedSizes) {
				if ((((float) size1.width / (float) size1.height) - 4f / 3f) == 0) {
					size = size1;
				}
			}
		}

		return size;
	}

}

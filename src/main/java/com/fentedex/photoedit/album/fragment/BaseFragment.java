/*
 * Empty base type over the platform Fragment, adding no behavior.
 */
package com.fentedex.photoedit.album.fragment;

import android.app.Fragment;

public class BaseFragment extends Fragment {
}

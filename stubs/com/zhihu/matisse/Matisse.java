// Stands in for the image picker library com.zhihu.matisse (no registry serves it): reads the picker's result.
package com.zhihu.matisse;

import android.content.Intent;
import android.net.Uri;

import com.zhihu.matisse.ui.MatisseActivity;

import java.util.List;

public final class Matisse {

    private Matisse() {
    }

    /** The Uris the person chose, from the picker's result intent. */
    public static List<Uri> obtainResult(Intent data) {
        return data.getParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION);
    }
}

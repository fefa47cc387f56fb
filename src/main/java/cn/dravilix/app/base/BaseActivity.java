package cn.dravilix.app.base;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the activities that show androidx dialogs.
 */
public class BaseActivity extends FragmentActivity {
}

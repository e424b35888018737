package com.dorrito.universalwifi.main.MineFragment;

import androidx.fragment.app.Fragment;

/**
 * The former "mine" tab (FRAGMENT_MINE, deprecated). MainActivity only restores it by tag.
 */
public class MineFragment extends Fragment {
}

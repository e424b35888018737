package com.dorrito.universalwifi.main.joke;

import androidx.fragment.app.Fragment;

/**
 * Tab fragment MainActivity keeps a field for; no tab shows it.
 */
public class JokeFragment extends Fragment {
}

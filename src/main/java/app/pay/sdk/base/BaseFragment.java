package app.pay.sdk.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the pay SDK's fragments.
 */
public class BaseFragment extends Fragment {
}

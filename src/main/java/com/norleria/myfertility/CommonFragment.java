package com.norleria.myfertility;

/**
 * Base fragment adding nothing to OBBaseFragment.
 */
public class CommonFragment extends OBBaseFragment {
}

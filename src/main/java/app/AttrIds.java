/*
 * Republishes two generated attribute ids as plain int constants, so other packages can read them
 * without importing R.
 */
package app;

import com.soltavan.sunfinder.R;

/**
 * Attributes of ShadowButton, declared in attrs.xml.
 */
public class AttrIds {
    public static final int buttonImage = R.attr.buttonImage;
    public static final int buttonShape = R.attr.buttonShape;
}

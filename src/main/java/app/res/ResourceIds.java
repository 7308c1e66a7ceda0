package app.res;

/** 样式属性索引与属性数组。 */
public final class ResourceIds {
    public static final int modeNone = 0;

    public static final int flagOff = 0;

    public static final int flagOn = 1;

    /**
     * Each element is an attribute resource id, and a styleable index is its position in this
     * array.
     */
    public static final int[] styleAttrs = new int[]{
            /* 0 */ 2130903636
    };

    public static final int[] androidAttrs = new int[]{
            16842753,
            16842960
    };
}

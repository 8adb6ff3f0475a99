package app.res;

public final class ResIds {
    // Raw resource identifier
    public static final int resourceId = 2131230829;
}

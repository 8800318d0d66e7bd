package com.fennomex.camera.lite.makeup.internal;

/**
 * The makeup categories. code, key, pType and typeName are the same name, compared crosswise by
 * the renderers and editors; folder, assetDir and assetPath are the same asset folder.
 */
public enum MakeupType {
    AUTO("auto", 1),
    ORIGIN("origin", 2),
    EYE_LASH("eyelash", 3),
    EYE_BROW("eyebrow", 4),
    EYE_CONTACT("eyecontact", 5),
    EYE_LINE("eyeline", 6),
    EYE_DOUBLELID("doublelid", 7),
    EYE_SHADOW("eyeshadow", 8),
    BLUSH("blush", 9),
    LIP("lip", 10),
    STIKER("sticker", 11),
    HAIR("hair", 12),
    HAIRCOLOR("haircolor", 13),
    FOUNDAION("foundation", 14);

    public final String code;
    public final String key;
    public final String pType;
    public final String typeName;
    public final String folder;
    public final String assetDir;
    public final String assetPath;
    public final int typeId;

    MakeupType(String name, int typeId) {
        this.code = name;
        this.key = name;
        this.pType = name;
        this.typeName = name;
        this.folder = "makeup/" + name + "/";
        this.assetDir = folder;
        this.assetPath = folder;
        this.typeId = typeId;
    }
}

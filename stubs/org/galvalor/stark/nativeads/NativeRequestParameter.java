/*
 * Builder values are copied into final fields; gender defaults to Gender.DEFAULT (0).
 */
package org.galvalor.stark.nativeads;

// Stand-in for the native ad SDK's NativeRequestParameter: targeting sent with a native ad request.
public class NativeRequestParameter {
    public final String fbPlacementId;
    public final int gender;

    NativeRequestParameter(Builder builder) {
        fbPlacementId = builder.fbPlacementId;
        gender = builder.gender;
    }

    public static final class Gender {
        public static final int DEFAULT = 0;
        public static final int MALE = 1;
        public static final int FEMALE = 2;
    }

    public static class Builder {
        String fbPlacementId;
        public int gender = Gender.DEFAULT;

        public Builder setFbPlacementId(String fbPlacementId) {
            this.fbPlacementId = fbPlacementId;
            return this;
        }

        public NativeRequestParameter build() {
            return new NativeRequestParameter(this);
        }
    }
}

// Stand-in for com.apusapps.userforum.UserForumApi of the maker's user-forum SDK: the account
// scope the forum asks for at sign-in.
package com.apusapps.userforum;

public final class UserForumApi {
    public static final String PROFILE_SCOPE = "profile";
}

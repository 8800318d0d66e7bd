// Stand-in for the Njord account SDK's signed-in account.
package org.njord.account.core.model;

public class Account {
    public String nickName;
    public String avatarUrl;
}

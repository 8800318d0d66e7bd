// Stand-in for the Njord account SDK's checked exception.
package org.njord.account.core.exception;

public class AccountException extends Exception {
}

// Stand-in for the njord credit SDK's task event (org.njord.credit.event.CreditEvent).
package org.njord.credit.event;

public class CreditEvent {
}

// Stand-in for the RongCloud IM library's MessageContent (base of every message body).
package io.rong.imlib.model;

/**
 * Empty here; the real class declares encode().
 */
public abstract class MessageContent {
}

/*
 * Has no fields; receivers can tell it apart only by its type.
 */
package com.jd.mrd.jingming.domain.event;

public class ShowErrorViewEvent {
}

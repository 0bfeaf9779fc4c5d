/*
 * Declares a serializable, read-only contract for a catalog entry: identity, display texts, card
 * images and colours, an inquiry link and description, an integer priority, a visibility flag, a
 * provider, and a Type drawn from four enum constants.
 */
package com.prilavia.bpass.data.service;

import java.io.Serializable;

public interface CommonItemBase extends Serializable {
    String name();
    String id();
    String cardImage();
    String cardSampleImage();
    String icon();
    Type type();
    String inquiryUrl();
    String inquiryDesc();
    int priority();
    boolean invisible();

    String provider();
    String cardBoxImage();
    String cardStartColor();
    String cardEndColor();
    String cardTextColor();

    String usage();
    String guide();
    String description();
    String shotDescription();

    enum Type  {
        Service,
        SpecialService,
        InteralService,
        Attestator,
    }
}

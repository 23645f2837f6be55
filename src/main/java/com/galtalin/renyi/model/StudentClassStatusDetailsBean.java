package com.galtalin.renyi.model;

/**
 * Class-news detail. StudentClassStatusDetailsActivity only declares one and reads the reply as a
 * {@link MsgDetailsBean}, so it carries nothing.
 */
public class StudentClassStatusDetailsBean {
}

/*
 * Response type for the support mail call; it adds nothing to BaseModel.
 */
package org.linphone.vonecall.model.request;

import org.linphone.vonecall.model.BaseModel;

public class ContactUsModel extends BaseModel {

    public ContactUsModel() {
    }
}

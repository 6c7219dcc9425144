/*
 * Binder that keeps a reference to the Xmpp_service it was built with.
 */
package com.tormeria.whozcallinggdirectory.service;

import android.os.Binder;

public final class ServiceBinder extends Binder {

         final Xmpp_service service;

         public ServiceBinder(Xmpp_service service) {
            this.service = service;
         }
      }

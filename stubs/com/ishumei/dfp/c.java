// Stand-in for the Shumei anti-fraud SDK's option object (com.ishumei.dfp), a device-fingerprint
// service that no registry here serves, under the short name that the code read back from a built
// app uses. `b` sets the organization.
package com.ishumei.dfp;

public class c {
    String organization;

    public void b(String organization) {
        this.organization = organization;
    }
}

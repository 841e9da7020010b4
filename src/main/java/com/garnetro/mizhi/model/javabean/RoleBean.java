/*
 * Holds two role records, RoleA and RoleB, as separate nested objects. Their getters and setters
 * only store and return fields, and their toString methods build a readable dump. The outer
 * toString joins each role's toString by string concatenation, so a null role prints as the text
 * null instead of failing. Both nested classes implement Serializable, which the outer class
 * needs, since writing a non-null field of a non-serializable type throws.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;

public class RoleBean implements Serializable {

    /**
     * Null until set; roleA and roleB are independent, so either may be filled alone.
     */
    private RoleA roleA;
    private RoleB roleB;

    public RoleA getRoleA() {
        return roleA;
    }

    public void setRoleA(RoleA roleA) {
        this.roleA = roleA;
    }

    public RoleB getRoleB() {
        return roleB;
    }

    public void setRoleB(RoleB roleB) {
        this.roleB = roleB;
    }

    @Override
    public String toString() {
        return "RoleBean{" +
                "roleA=" + roleA +
                ", roleB=" + roleB +
                '}';
    }

    /**
     * Declares the same five String fields as RoleA but is a separate type, so the two are not
     * interchangeable even though they match field for field.
     */
    public static class RoleB  implements Serializable{

        private String bgmvol;
        private String aac;
        private String rolename;
        private String rolesex;
        private String uid;

        public String getBgmvol() {
            return bgmvol;
        }

        public void setBgmvol(String bgmvol) {
            this.bgmvol = bgmvol;
        }

        public String getAac() {
            return aac;
        }

        public void setAac(String aac) {
            this.aac = aac;
        }

        public String getRolename() {
            return rolename;
        }

        public void setRolename(String rolename) {
            this.rolename = rolename;
        }

        public String getRolesex() {
            return rolesex;
        }

        public void setRolesex(String rolesex) {
            this.rolesex = rolesex;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        /**
         * Leaves bgmvol out of the printed text, so two roles that differ only in bgmvol print the
         * same; null fields show as 'null' in quotes.
         */
        @Override
        public String toString() {
            return "RoleB{" +
                    "aac='" + aac + '\'' +
                    ", rolename='" + rolename + '\'' +
                    ", rolesex='" + rolesex + '\'' +
                    ", uid='" + uid + '\'' +
                    '}';
        }
    }

    public static class RoleA  implements Serializable{

        private String bgmvol;
        private String aac;
        private String rolename;
        private String rolesex;
        private String uid;

        public String getBgmvol() {
            return bgmvol;
        }

        public void setBgmvol(String bgmvol) {
            this.bgmvol = bgmvol;
        }

        public String getAac() {
            return aac;
        }

        public void setAac(String aac) {
            this.aac = aac;
        }

        public String getRolename() {
            return rolename;
        }

        public void setRolename(String rolename) {
            this.rolename = rolename;
        }

        public String getRolesex() {
            return rolesex;
        }

        public void setRolesex(String rolesex) {
            this.rolesex = rolesex;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        /**
         * Same layout as RoleB.toString: a rolename of x with the other fields unset prints
         * RoleA{aac='null', rolename='x', rolesex='null', uid='null'}.
         */
        @Override
        public String toString() {
            return "RoleA{" +
                    "aac='" + aac + '\'' +
                    ", rolename='" + rolename + '\'' +
                    ", rolesex='" + rolesex + '\'' +
                    ", uid='" + uid + '\'' +
                    '}';
        }
    }
}

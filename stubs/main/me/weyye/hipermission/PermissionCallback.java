/*
 * Stand-in for the HiPermission library (me.weyye.hipermission), which no registry serves: written
 * from this app's calls only. What a permission request reports.
 */
package me.weyye.hipermission;

public interface PermissionCallback {
    void onClose();

    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}

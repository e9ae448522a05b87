package welsara;

// Something that names the permission a broadcast needs.
interface PermissionSource {
   String getPermission();
}

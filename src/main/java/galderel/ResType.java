/*
 * Two resource kinds: an Android app and a project-common set.
 */
package galderel;

public enum ResType {


     AndroidApp,
     ProjectCommon
}

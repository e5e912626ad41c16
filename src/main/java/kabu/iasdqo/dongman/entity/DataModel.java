/*
 * An image URL and its title, held in public fields with no accessors.
 */
package kabu.iasdqo.dongman.entity;

public class DataModel {
    public String image;
    public String title;
}

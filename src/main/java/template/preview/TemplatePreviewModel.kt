/*
 * Generic base pairing one preview page with its payload value.
 */
package template.preview

abstract class TemplatePreviewModel<T>(val value: T)

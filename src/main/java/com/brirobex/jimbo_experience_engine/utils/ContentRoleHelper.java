/*
 * Looks up content roles by runtime class, on either a ContentObject or a content object link.
 * Matching uses Class.isInstance, so subclasses of roleClass match too. Roles are searched in list
 * order, and the single-result lookups return the first match.
 */
package com.brirobex.jimbo_experience_engine.utils;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import nl.solleria.jimbo.objects.content_objects_model.BaseContentObjectLink;
import nl.solleria.jimbo.objects.content_objects_model.ContentObject;
import nl.solleria.jimbo.objects.content_objects_model.ContentRole;

public class ContentRoleHelper {
    public static List<ContentRole> findContentRoles(ContentObject co, Class<? extends ContentRole> roleClass) {
        return co.getContentroles().stream()
                .filter(roleClass::isInstance)
                .collect(Collectors.toList());
    }

    public static Optional<ContentRole> findContentRole(ContentObject co, Class<? extends ContentRole> roleClass) {
        return co.getContentroles().stream()
                .filter(roleClass::isInstance)
                .findFirst();
    }

    /**
     * Runs the same search as findContentRole, but returns null instead of an empty Optional when
     * no role matches.
     */
    public static ContentRole getContentRole(ContentObject co, Class<? extends ContentRole> roleClass) {
        Optional<ContentRole> result = co.getContentroles().stream()
                .filter(roleClass::isInstance)
                .findFirst();

        return result.isPresent() ? result.get() : null;
    }

    public static boolean hasContentRole(ContentObject co, Class<? extends ContentRole> roleClass) {
        return findContentRole(co, roleClass).isPresent();
    }

    /**
     * A link whose role list is null is treated as having no roles and yields an empty Optional;
     * the ContentObject lookups above stream the list without this check.
     */
    public static Optional<ContentRole> findContentObjectLinkContentRole(BaseContentObjectLink col, Class<? extends ContentRole> roleClass) {
        return col.getContentroles() != null
                ? col.getContentroles().stream()
                .filter(roleClass::isInstance)
                .findFirst()
                : Optional.empty();
    }

    public static boolean hasContentObjectLinkContentRole(BaseContentObjectLink col, Class<? extends ContentRole> roleClass) {
        return findContentObjectLinkContentRole(col, roleClass).isPresent();
    }

}

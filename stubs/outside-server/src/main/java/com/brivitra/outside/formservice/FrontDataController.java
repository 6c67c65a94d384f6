package com.brivitra.outside.formservice;

import com.brivitra.formservice.mvc.service.FrontDataService;
import com.brivitra.formservice.mvc.service.command.CreateFrontFieldCommand;
import com.brivitra.formservice.mvc.service.command.CreateFrontGroupCommand;
import com.brivitra.formservice.mvc.service.command.CreateFrontPageCommand;
import com.brivitra.formservice.mvc.service.condition.GetPagesCondition;
import com.brivitra.formservice.mvc.service.dto.FrontFieldDTO;
import com.brivitra.formservice.mvc.service.dto.FrontGroupDTO;
import com.brivitra.formservice.mvc.service.dto.FrontPageDTO;
import com.brivitra.formservice.mvc.service.dto.FrontPagesDTO;
import com.brivitra.formservice.mvc.service.dto.GroupDTO;
import com.brivitra.formservice.mvc.service.dto.PageDTO;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Replaces form-service's FrontDataService: the front layout of templates, APP (1) and WEB (2)
 * pages holding nested groups and placed fields.
 */
@RestController
public class FrontDataController implements FrontDataService {

    private static final Byte APP_PAGE = 1;

    @Autowired
    private FormStore store;

    @Override
    public FrontPagesDTO getPages(@RequestBody GetPagesCondition condition) {
        Byte pageType = condition.getTemplateType() == null ? APP_PAGE : condition.getTemplateType();
        FrontPagesDTO dto = new FrontPagesDTO();
        dto.setPages(store.pages.values().stream()
                .filter(p -> Objects.equals(condition.getTemplateId(), p.getTemplateId()) && pageType.equals(p.getPageType()))
                .sorted(Comparator.comparing(FrontPageDTO::getSort)).map(p -> {
                    PageDTO page = new PageDTO();
                    BeanUtils.copyProperties(p, page);
                    page.setFields(fieldsIn(p.getCode()));
                    page.setGroups(groupsIn(p.getId(), 0L));
                    return page;
                }).collect(Collectors.toList()));
        return dto;
    }

    private List<FrontFieldDTO> fieldsIn(String code) {
        return store.frontFields.stream().filter(f -> code.equals(f.getCode())).collect(Collectors.toList());
    }

    private List<GroupDTO> groupsIn(Long pageId, Long pid) {
        return store.groups.values().stream()
                .filter(g -> pageId.equals(g.getPageId()) && pid.equals(g.getPid() == null ? 0L : g.getPid()))
                .sorted(Comparator.comparing(FrontGroupDTO::getSort)).map(g -> {
                    GroupDTO group = new GroupDTO();
                    BeanUtils.copyProperties(g, group);
                    group.setFields(fieldsIn(g.getCode()));
                    group.setGroups(groupsIn(pageId, g.getId()));
                    return group;
                }).collect(Collectors.toList());
    }

    @Override
    public List<FrontPageDTO> createPage(@RequestBody CreateFrontPageCommand command) {
        return store.insert(command.getItems(), store.pages, FrontPageDTO::setId, FrontPageDTO::getCode, FrontPageDTO::setCode);
    }

    @Override
    public List<FrontGroupDTO> createGroup(@RequestBody CreateFrontGroupCommand command) {
        return store.insert(command.getItems(), store.groups, FrontGroupDTO::setId, FrontGroupDTO::getCode, FrontGroupDTO::setCode);
    }

    @Override
    public Boolean createField(@RequestBody CreateFrontFieldCommand command) {
        store.frontFields.addAll(command.getItems());
        return Boolean.TRUE;
    }

    @Override
    public Boolean deletePageInfo(@RequestParam("templateId") Long templateId) {
        store.pages.values().removeIf(p -> templateId.equals(p.getTemplateId()));
        store.groups.values().removeIf(g -> templateId.equals(g.getTemplateId()));
        store.frontFields.removeIf(f -> templateId.equals(f.getTemplateId()));
        return Boolean.TRUE;
    }
}

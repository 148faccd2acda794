<?xml version="1.0" encoding="utf-8"?>
<!-- Stub solutions feed: what https://pelroria.mil/Handlers/GetSolutionsForApp.ashx answers
     here, items across the five categories, one of them in two. -->
<Solutions>
  <SolutionItem>
    <Name>Memory Aid App</Name>
    <ImageLink>https://pelroria.mil/images/cognitive.png</ImageLink>
    <Content><![CDATA[<p>Reminders and checklists for daily tasks.</p>]]></Content>
    <UrlLink>https://pelroria.mil/Solutions/MemoryAid</UrlLink>
    <UrlText>More on memory aids</UrlText>
    <Type>Cognitive</Type>
  </SolutionItem>
  <SolutionItem>
    <Name>Speech Device</Name>
    <ImageLink>https://pelroria.mil/images/communication.png</ImageLink>
    <Content><![CDATA[<p>Speaks typed or chosen phrases.</p>]]></Content>
    <UrlLink>https://pelroria.mil/Solutions/SpeechDevice</UrlLink>
    <UrlText>More on speech devices</UrlText>
    <Type>Communication</Type>
  </SolutionItem>
  <SolutionItem>
    <Name>Ergonomic Keyboard</Name>
    <ImageLink>https://pelroria.mil/images/dexterity.png</ImageLink>
    <Content><![CDATA[<p>Split keys that ease strain on the hands.</p>]]></Content>
    <UrlLink>https://pelroria.mil/Solutions/Keyboard</UrlLink>
    <UrlText>More on keyboards</UrlText>
    <Type>Dexterity</Type>
  </SolutionItem>
  <SolutionItem>
    <Name>Captioning Service</Name>
    <ImageLink>https://pelroria.mil/images/hearing.png</ImageLink>
    <Content><![CDATA[<p>Live captions for meetings and calls.</p>]]></Content>
    <UrlLink>https://pelroria.mil/Solutions/Captioning</UrlLink>
    <UrlText>More on captioning</UrlText>
    <Type>Hearing</Type>
  </SolutionItem>
  <SolutionItem>
    <Name>Screen Reader</Name>
    <ImageLink>https://pelroria.mil/images/vision.png</ImageLink>
    <Content><![CDATA[<p>Reads the screen aloud.</p>]]></Content>
    <UrlLink>https://pelroria.mil/Solutions/ScreenReader</UrlLink>
    <UrlText>More on screen readers</UrlText>
    <Type>Vision</Type>
  </SolutionItem>
  <SolutionItem>
    <Name>Voice Recognition Software</Name>
    <ImageLink>https://pelroria.mil/images/communication.png</ImageLink>
    <Content><![CDATA[<p>Controls the computer and types by voice.</p>]]></Content>
    <UrlLink>https://pelroria.mil/Solutions/VoiceRecognition</UrlLink>
    <UrlText>More on voice recognition</UrlText>
    <Type>Dexterity, Communication</Type>
  </SolutionItem>
</Solutions>
